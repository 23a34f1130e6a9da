package com.lordavia.makedecision.model;

/**
 * Base model class implementing common properties and behaviors
 */
public class BaseModel {
    
    /**
     * name has a setter but no getter here. ad defaults to false.
     */
    private String name;
    
    private boolean ad;
    
    public void setName(String name) {
        this.name = name;
    }
    
    public boolean isAd() {
        return ad;
    }
    
    public void setAd(boolean ad) {
        this.ad = ad;
    }
}
