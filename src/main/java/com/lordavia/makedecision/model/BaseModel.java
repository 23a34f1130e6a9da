package com.lordavia.makedecision.model;

/**
 * Base model class implementing common properties and behaviors
 */
public class BaseModel {
    
    /**
     * name has a setter but no getter here. flagged defaults to false.
     */
    private String name;
    
    private boolean flagged;
    
    public void setName(String name) {
        this.name = name;
    }
    
    public boolean isFlagged() {
        return flagged;
    }
    
    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }
}
