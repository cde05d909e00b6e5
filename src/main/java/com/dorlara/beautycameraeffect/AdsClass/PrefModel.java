/*
 * A plain holder for four strings set once in the constructor and read back through getters. The
 * fields are public as well, so code can also read or overwrite them directly.
 */
package com.dorlara.beautycameraeffect.AdsClass;

public class PrefModel {
    public String name;
    public String sname;
    public String keyData;
    public String revStatus;


    public PrefModel(String name, String sname, String keyData, String revStatus) {
        this.name = name;
        this.sname = sname;
        this.keyData = keyData;
        this.revStatus = revStatus;
    }

    public String getName() {
        return name;
    }

    public String getSname() {
        return sname;
    }

    public String getKeyData() {
        return keyData;
    }

    public String getRevStatus() {
        return revStatus;
    }
}
