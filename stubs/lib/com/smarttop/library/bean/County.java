// Stand-in for the smarttop address selector's County, which no registry serves: one named area.
package com.smarttop.library.bean;

public class County {
    public String name;

    public County(String name) {
        this.name = name;
    }
}
