// Stand-in for the smarttop address selector's Province, which no registry serves: one named area.
package com.smarttop.library.bean;

public class Province {
    public String name;

    public Province(String name) {
        this.name = name;
    }
}
