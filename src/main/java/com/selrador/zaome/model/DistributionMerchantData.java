/*
 * Response envelope for a merchant record. The top-level code, message and is_force sit beside a
 * nested DataBean, which holds the merchant's text fields, a check result and three lists. Every
 * member is a plain field with a getter and setter, and nothing validates, copies or links the
 * values.
 */
package com.selrador.zaome.model;

import java.util.List;

public class DistributionMerchantData {

    /**
     * Nothing here ties a particular code to whether data is set, so callers should not assume
     * data is non-null.
     */
    private int code;
    private DataBean data;
    private int is_force;
    private String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public int getIs_force() {
        return is_force;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setIs_force(int is_force) {
        this.is_force = is_force;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested class, so instances exist without an enclosing DistributionMerchantData; data
     * stays null until setData supplies one.
     */
    public static class DataBean {

        private String name;
        private String license;
        /**
         * The effective date is kept as a String, so no date parsing or format check happens here.
         */
        private String effective_date;
        private String scope;
        private String legal_rep;
        /**
         * Stored as given; this class defines no allowed values for check_result.
         */
        private int check_result;
        /**
         * Each list setter stores the caller's list itself, and each getter returns that same
         * reference, so a change made through either side shows in both. A list that was never set
         * is null, not empty.
         */
        private List<String> qualification_images;
        private List<String> check_images;
        private List<CheckRecordsBean> check_records;

        public String getName() {
            return name;
        }

        public String getLicense() {
            return license;
        }

        public String getEffective_date() {
            return effective_date;
        }

        public String getScope() {
            return scope;
        }

        public String getLegal_rep() {
            return legal_rep;
        }

        public int getCheck_result() {
            return check_result;
        }

        public List<String> getQualification_images() {
            return qualification_images;
        }

        public List<String> getCheck_images() {
            return check_images;
        }

        public List<CheckRecordsBean> getCheck_records() {
            return check_records;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLicense(String license) {
            this.license = license;
        }

        public void setEffective_date(String effective_date) {
            this.effective_date = effective_date;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public void setLegal_rep(String legal_rep) {
            this.legal_rep = legal_rep;
        }

        public void setCheck_result(int check_result) {
            this.check_result = check_result;
        }

        public void setQualification_images(List<String> qualification_images) {
            this.qualification_images = qualification_images;
        }

        public void setCheck_images(List<String> check_images) {
            this.check_images = check_images;
        }

        public void setCheck_records(List<CheckRecordsBean> check_records) {
            this.check_records = check_records;
        }
    }
}
