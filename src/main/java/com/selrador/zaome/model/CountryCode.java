/*
 * Pairs a country_code string with the country's name; both are read-only.
 */
package com.selrador.zaome.model;

public class CountryCode {

    private String country_code;
    private String country_name;

    public String getCountry_code() {
        return country_code;
    }

    public String getCountry_name() {
        return country_name;
    }
}
