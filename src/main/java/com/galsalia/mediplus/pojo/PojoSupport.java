/*
 * Holds a name with accessors; url is reachable only inside this package.
 */
package com.galsalia.mediplus.pojo;

public class PojoSupport {

   String name;
    String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
