/*
 * Immutable value holder: fields are set only in the constructor and read through getters, and
 * AdGridAdapter shows the name and hands the icon string to Glide.
 */
package belsavan.plyvid;

/**
 * One app of the server's grid: its name, its package and the address of its icon.
 */
public class GridItem {
    private String name;
    private String packageName;
    private String icon;

    public GridItem(String name, String packageName, String icon) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIcon() {
        return icon;
    }
}
