/*
 * Holds a response whose data is a list of DataBean records, each describing one merchant's name,
 * license, legal_rep, scope and effective date, plus image lists and a history of CheckRecordsBean
 * entries that pair a date string with an int result. Every member is a public field with a getter
 * and setter that only read or assign, with no parsing, ordering or validation.
 */
package com.selrador.zaome.model;

import java.util.List;

public class MerchantData {

    public int code;
    public String message;
    /**
     * A List here, unlike the single DataBean in the other models; it is null until set.
     */
    public List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * check and check_result are plain ints; this class defines no values for them or relation
         * between them, and unset, both read 0.
         */
        public int check;
        public int check_result;
        /**
         * Kept as a string with no date parsing, so comparing two dates here is a string
         * comparison.
         */
        public String effective_date;
        public String legal_rep;
        public String license;
        public String name;
        public String scope;
        public List<String> check_images;
        /**
         * Null until set; nothing sorts the records or ties the latest one to check_result.
         */
        public List<CheckRecordsBean> check_records;
        public List<String> qualification_images;

        public int getCheck() {
            return check;
        }

        public int getCheck_result() {
            return check_result;
        }

        public String getEffective_date() {
            return effective_date;
        }

        public String getLegal_rep() {
            return legal_rep;
        }

        public String getLicense() {
            return license;
        }

        public String getName() {
            return name;
        }

        public String getScope() {
            return scope;
        }

        public List<String> getCheck_images() {
            return check_images;
        }

        public List<CheckRecordsBean> getCheck_records() {
            return check_records;
        }

        public List<String> getQualification_images() {
            return qualification_images;
        }

        public void setCheck(int check) {
            this.check = check;
        }

        public void setCheck_result(int check_result) {
            this.check_result = check_result;
        }

        public void setEffective_date(String effective_date) {
            this.effective_date = effective_date;
        }

        public void setLegal_rep(String legal_rep) {
            this.legal_rep = legal_rep;
        }

        public void setLicense(String license) {
            this.license = license;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public void setCheck_images(List<String> check_images) {
            this.check_images = check_images;
        }

        public void setCheck_records(List<CheckRecordsBean> check_records) {
            this.check_records = check_records;
        }

        public void setQualification_images(List<String> qualification_images) {
            this.qualification_images = qualification_images;
        }

        /**
         * Each record is a date string and an int result, stored exactly as set; an unset result
         * reads 0.
         */
        public static class CheckRecordsBean {
            /**
             * Stored unparsed, so a malformed date is kept as it is.
             */
            public String date;
            public int result;

            public String getDate() {
                return date;
            }

            public int getResult() {
                return result;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public void setResult(int result) {
                this.result = result;
            }
        }
    }
}
