/*
 * Plain record for one installed app as filled by InstalledAppCollector; the version code is held
 * as a string.
 */
package app.data;

public final class InstalledApp {
    public String label;
    public String versionCode;
    public String packageName;
    public String versionName;
}
