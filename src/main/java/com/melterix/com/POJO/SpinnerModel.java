/*
 * Holds one mutable company name that starts as an empty string rather than null.
 */
package com.melterix.com.POJO;

public class SpinnerModel {
    private String CompanyName = "";

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

}
