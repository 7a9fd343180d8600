// Stand-in for the smarttop address selector's City, which no registry serves: one named area.
package com.smarttop.library.bean;

public class City {
    public String name;

    public City(String name) {
        this.name = name;
    }
}
