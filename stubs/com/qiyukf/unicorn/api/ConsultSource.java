// Stand-in for the Qiyu chat SDK's ConsultSource (where a chat was opened from).
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public long faqGroupId;

    public ConsultSource(String uri, String title, String custom) {
    }
}
