/*
 * A requirement type that extends BaseRequirement with a quality name and an integer quality
 * level, which stays 0 until it is set.
 */
package com.talreza.kronos.socialproject;

public class NonFunctionalRequirement extends BaseRequirement {
    
    String qualityName;
    int qualityLevel;
    
    public NonFunctionalRequirement() {
        
    }
    
    public String getQualityName() {
        return qualityName;
    }
    public void setQualityName(String qualityName) {
        this.qualityName = qualityName;
    }
    public int getQualityLevel() {
        return qualityLevel;
    }
    public void setQualityLevel(int qualityLevel) {
        this.qualityLevel = qualityLevel;
    }
    
}
