/*
 * Holds one success message, readable through the public field or through its getter and setter.
 */
package com.selrador.zaome.model;

public class FeedbackResultData {

    /**
     * success_text : 您的建议已提交成功,租么感谢您对我们的支持和关于
     */

    public String success_text;

    public String getSuccess_text() {
        return success_text;
    }

    public void setSuccess_text(String success_text) {
        this.success_text = success_text;
    }
}
