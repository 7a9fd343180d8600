// Stand-in for the smarttop address selector's Street, which no registry serves: one named area.
package com.smarttop.library.bean;

public class Street {
    public String name;

    public Street(String name) {
        this.name = name;
    }
}
