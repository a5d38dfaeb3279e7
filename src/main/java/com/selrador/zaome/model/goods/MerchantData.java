/*
 * Holds a merchant's license details, review flags, review images and a list of CheckRecordsBean
 * review records, with only plain getters and setters and no checks on any value. It implements
 * Serializable without declaring serialVersionUID, so Java serialization derives the ID from the
 * class shape. Adding, removing or retyping a field therefore changes that ID, and copies
 * serialized before the change then fail to load.
 */
package com.selrador.zaome.model.goods;

import com.selrador.zaome.model.CheckRecordsBean;

import java.io.Serializable;
import java.util.List;

public class MerchantData implements Serializable {

    private int check;//int	审核中 0=否 1=是
    private List<String> check_images;//array	审核图片
    /**
     * Serializing a MerchantData succeeds only if the list stored here and every CheckRecordsBean
     * in it are serializable. Otherwise writeObject throws NotSerializableException.
     */
    private List<CheckRecordsBean> check_records;//array	array 商家审核记录
    private int    check_result;//int	审核结果 0=否 1=是
    /**
     * Kept as a raw String with no date parsing or format check, so any text is stored unchanged.
     */
    private String effective_date;//string	营业执照-有效期
    private String legal_rep;//string	营业执照-负责人
    private String license;//string	营业执照
    private String name;//string	营业执照-商户名称
    private List<String> qualification_images;//array	资格证书-实体店图片
    private String scope;//string	营业执照-经营范围


    public int getCheck() {
        return check;
    }

    public List<String> getCheck_images() {
        return check_images;
    }

    public List<CheckRecordsBean> getCheck_records() {
        return check_records;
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

    public List<String> getQualification_images() {
        return qualification_images;
    }

    public String getScope() {
        return scope;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public void setCheck_images(List<String> check_images) {
        this.check_images = check_images;
    }

    public void setCheck_records(List<CheckRecordsBean> check_records) {
        this.check_records = check_records;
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

    public void setQualification_images(List<String> qualification_images) {
        this.qualification_images = qualification_images;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
