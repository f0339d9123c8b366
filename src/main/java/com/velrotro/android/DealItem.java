/*
 * Holds one deal, whose identity is its numeric id alone. Because equals and hashCode both read
 * only id, two items with the same id but different text count as equal in sets and maps. The
 * kind, url and notes fields stay writable after construction.
 */
package com.velrotro.android;

final public class DealItem {

    final public long id;
    public final double rating;
    public int kind;
    final public String title;
    final public String description;
    final public String code;
    public String url = "";
    final public String address;
    final public String phone;
    final public String email;

    public String notes = "";
    
    public DealItem(long id, int type, double rating, String title,
            String description, String code, String url, String address, String phone, String email) {
        this.id = id;
        this.kind = type;
        this.rating = rating;
        this.title = title;
        this.description = description;
        // The code is trimmed on the way in, so a null code throws here.
        this.code = code.trim();
        this.url = url;
        this.address = address;
        this.phone = phone;
        this.email = email;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DealItem other = (DealItem) obj;
        if (id != other.id)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into an int by XORing its high and low halves, e.g. id 1 gives 31 *
        // 1 + 1 = 32.
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }
}
