/*
 * Holds one promo entry: display name, skin drawable name, a weight clamped to 1..10 (0 becomes 1,
 * 12 becomes 10), and a flag that lets the dialog hide the entry; entries are equal when their
 * names match.
 */
package com.zalnobex.preschoolgames.model;

public class PromoItem {
    public String name;
    public String imageName;
    public int weight = 0;
    public boolean use = true;

    public PromoItem(String name, String imageName, int weight){
        this.name = name;
        this.imageName = imageName;
        this.weight = weight;
        if( this.weight <= 0) this.weight = 1;
        if( this.weight > 10) this.weight = 10;
    }

    public PromoItem(String name, String imageName){
        this(name, imageName, 1);
    }

    public boolean equals(Object obj) {
        PromoItem item = (obj instanceof PromoItem) ? (PromoItem)obj:null;
        return item != null  && this.name.equals(item.name);
    }
}
