// Stand-in for the Baidu Location SDK (com.baidu.location); see LocationClient.
package com.baidu.location;

/** A point of interest near a fix (the stand-in looks none up). */
public class Poi {
    private String id;
    private String name;
    private double rank;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getRank() {
        return rank;
    }
}
