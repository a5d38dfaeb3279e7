/*
 * Reads SDK settings from a bundled properties asset into static fields of NetworkConfig and
 * SdkSettings, then looks for an external copy of that file, and also keeps an "sdk.debug" entry
 * in a separate debug file. loadConfig opens the asset and hands the stream to parseProperties,
 * which dispatches known keys. It then settles AppInfo.externalConfigPath, writing a fallback path
 * back into AppInfo. writeDebugFlag creates the debug file or delegates to rewriteDebugFlag, which
 * keeps the other lines. I/O and parse errors inside the try blocks are caught silently, so
 * callers only see defaults stay in place.
 */
package app.config;

import android.content.res.AssetManager;

import app.core.AppInfo;
import app.config.ConfigProvider;

import app.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class ConfigLoader {
    /**
     * Needs AppInfo.context and AppInfo.propertiesName set first; a name "x" opens asset
     * "x.properties". A missing asset makes open throw, which is caught, so settings keep their
     * defaults and the external file check still runs.
     */
    public static void loadConfig() {
        String propertiesName = app.core.AppInfo.propertiesName + ".properties";
        AssetManager assetManager = AppInfo.context.getResources().getAssets();
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = assetManager.open(propertiesName);
            parseProperties(inputStream);
        } catch (Exception ignored) {
        } finally {
            // The stream is null only when open failed; after parseProperties has closed it
            // through its reader, closing it again has no effect for a Closeable.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        // AppInfo.externalConfigPath must be non-null here, since new File(null) throws
        // NullPointerException outside any try and would escape loadConfig.
        File file = new File(AppInfo.externalConfigPath);
        if (!file.exists()) {
            // 读应用包之外的外部配置文件
            AppInfo.externalConfigPath = FileUtils.getBasePath(AppInfo.context) + AppInfo.propertiesName + ".properties";
            File f = new File(AppInfo.externalConfigPath);
            if (!f.exists()) {
                // Neither the configured nor the fallback file exists, so nothing is read.
                return;
            }
        }
        // 逐行读取外部配置文件，读取结果未被使用
        try {
            inputStream = new FileInputStream(AppInfo.externalConfigPath);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            while (true) {
                String readerStr = bufferedReader.readLine();
                if (readerStr == null) {
                    break;
                }
                if (!readerStr.startsWith("#")) {
                    String[] plist = readerStr.split("=");
                }
            }
        } catch (Exception ignored) {
        } finally {
            // Closing the reader already closes the wrapped stream, so the later stream close has
            // no further effect.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }


    /**
     * With no debug file, writes the single line "sdk.debug=<enabled>" with no trailing newline;
     * otherwise rewriteDebugFlag edits the existing file. A null Boolean becomes the text "null"
     * by string concatenation. Every Throwable is caught, so callers never see a failure.
     */
    public static void writeDebugFlag(Boolean enabled) {
        try {
            File file = new File(AppInfo.debugConfigPath);
            if (!file.exists()) {
                byte[] bytes = ("sdk.debug=" + enabled).getBytes();
                if (bytes != null) {
                    FileUtils.writeBytes(bytes, AppInfo.debugConfigPath, false);
                    return;
                }
                return;
            }
            rewriteDebugFlag(enabled);
            return;
        } catch (Throwable th) {
            return;
        }
    }

    /**
     * Rebuilds the whole file in memory before writing it: comment lines, lines without a value
     * and other keys are kept verbatim, each followed by "\n". Every existing sdk.debug line,
     * duplicates included, is dropped, and one new entry goes last. Example:
     * "a=1\nsdk.debug=false" with true becomes "a=1\nsdk.debug=true".
     */
    public static void rewriteDebugFlag(Boolean enabled) {
        BufferedReader bufferedReader = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(AppInfo.debugConfigPath);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String readerStr = bufferedReader.readLine();
                if (readerStr == null) {
                    break;
                }
                if (readerStr.startsWith("#")) {
                    stringBuilder.append(readerStr);
                } else {
                    String[] plist = readerStr.split("=");
                    if (plist.length < 2) {
                        stringBuilder.append(readerStr);
                    } else {
                        // Keys are trimmed, so " sdk.debug =x" is matched and removed as well.
                        String paramName = plist[0].trim();
                        String paramValue = plist[1].trim();
                        if (paramName.equals("sdk.debug")) {
                            // 修改控制台日志打印开关
                            continue;
                        }
                        stringBuilder.append(readerStr);
                    }
                }
                stringBuilder.append("\n");
            }
            // Appended after all kept lines with no newline, so the file always ends on the new
            // flag.
            stringBuilder.append("sdk.debug=" + enabled);
            byte[] bytes = stringBuilder.toString().getBytes();
            if (bytes != null) {
                FileUtils.writeBytes(bytes, AppInfo.debugConfigPath, false);
            }
        } catch (Exception ignored) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Passes the current SdkSettings.ngConfig as the fallback for key "ng", so the provider's
     * value replaces it only through getString.
     */
    public static void loadNgConfig() {
        SdkSettings.ngConfig = ConfigProvider.getInstance().getString("ng", SdkSettings.ngConfig);
    }

    /**
     * Reads UTF-8 lines until end of stream and applies recognised keys; unknown keys are ignored.
     * A line counts as a comment only when "#" is its first character. One bad number throws and
     * ends the whole parse: keys before it stay applied, later lines are not read. Closing the
     * reader also closes the given stream.
     */
    public static void parseProperties(InputStream inputStream) {
        BufferedReader bufferReader = null;
        try {
            bufferReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            while (true) {
                String str = bufferReader.readLine();
                if (str == null) {
                    break;
                } else if (!str.startsWith("#")) {
                    // String.split drops trailing empty strings, so "k=" yields one element and is
                    // skipped below; "k=a=b" yields value "a", since text after a second "=" is
                    // dropped.
                    String[] params = str.split("=");
                    if (params.length < 2) {
                        continue;
                    } else {
                        String key = params[0].trim();
                        String value = params[1].trim();
                        switch (key) {

                            case "sdk.cm_address":
                                // Comma lists are not trimmed per element: "a, b" gives "a" and "
                                // b".
                                NetworkConfig.setCmAddresses(value.split(","));
                                break;
                            case "sdk.config_address":
                                NetworkConfig.configAddresses = value.split(",");
                                break;
                            case "sdk.bi_address":
                                NetworkConfig.biAddresses = value.split(",");
                                break;
                            case "sdk.log_address":
                                NetworkConfig.logAddresses = value.split(",");
                                break;
                            case "sdk.cm_address_backup":
                                NetworkConfig.cmAddressBackup = value.split(",");
                                break;
                            case "sdk.domainbackup.enable":
                                // Boolean.parseBoolean gives true only for "true" in any case;
                                // every other value, including "1", gives false.
                                SdkSettings.domainBackupEnabled = Boolean.parseBoolean(value);
                                break;
                            case "sdk.readlocalcell.enable":
                                SdkSettings.readLocalCellEnabled = Boolean.parseBoolean(value);
                                break;
                            case "sdk.uploadapplist.enable":
                                SdkSettings.uploadAppListEnabled = Boolean.parseBoolean(value);
                                break;
                            case "sdk.feature.sendmessage.enable":
                                SdkSettings.sendMessageEnabled = Boolean.parseBoolean(value);
                                break;
                            case "sdk.feature.settag.enable":
                                SdkSettings.setTagEnabled = Boolean.parseBoolean(value);
                                break;
                            case "sdk.feature.setsilenttime.enable":
                                SdkSettings.setSilentTimeEnabled = Boolean.parseBoolean(value);
                                break;
                            case "sdk.feature.setheartbeatinterval.enable":
                                SdkSettings.setHeartbeatIntervalEnabled = Boolean.parseBoolean(value);
                                break;
                            case "sdk.feature.setsockettimeout.enable":
                                SdkSettings.setSocketTimeoutEnabled = Boolean.parseBoolean(value);
                                break;
                            case "sdk.stay.backup.time":
                                // The file holds seconds and the field holds milliseconds: "30"
                                // becomes 30000.
                                SdkSettings.stayBackupTime = Long.parseLong(value) * 1000;
                                break;
                            case "sdk.enter.backup.detect.failed.cnt":
                                // Integer.parseInt throws NumberFormatException on non-numeric
                                // text, which aborts the rest of the file.
                                SdkSettings.enterBackupDetectFailedCnt = Integer.parseInt(value);
                                break;
                            case "sdk.login.failed.cnt":
                                SdkSettings.loginFailedCnt = Integer.parseInt(value);
                                break;
                            case "sdk.detect.ip.expired.time":
                                SdkSettings.detectIpExpiredTime = Long.parseLong(value) * 1000;
                                break;
                            case "sdk.detect.interval.time":
                                SdkSettings.detectIntervalTime = Long.parseLong(value) * 1000;
                                break;

                        }
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                bufferReader.close();
            } catch (Exception e) {
            }
        }
    }
}
