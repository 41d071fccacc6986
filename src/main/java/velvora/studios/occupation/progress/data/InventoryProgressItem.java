/*
 * Records one inventory entry as an Item plus a slot index, both copied from an ItemSlot when
 * constructed.
 */
package velvora.studios.occupation.progress.data;

import items.Item;
import items.ItemSlot;

public class InventoryProgressItem {
    private Item inventoryItemType;
    private int index;

    public InventoryProgressItem(ItemSlot itemSlot) {
        inventoryItemType = itemSlot.item;
        index = itemSlot.slotIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InventoryProgressItem that = (InventoryProgressItem) o;

        // Equality ignores index, so two entries for the same Item in different slots are equal,
        // and a HashSet such as GameProgress.items keeps only one of them.
        return inventoryItemType == that.inventoryItemType;
}

    public int getIndex() {
        return index;
    }

    public Item getInventoryItemType() {
        return inventoryItemType;
    }

    @Override
    public int hashCode() {
        // Hashes only the item, to match equals. A null item throws here, and changing the item
        // while the entry sits in a hash set leaves it filed under the old hash.
        return inventoryItemType.hashCode();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setInventoryItemType(Item inventoryItemType) {
        this.inventoryItemType = inventoryItemType;
    }

    @Override
    public String toString() {
        return "InventoryProgressItem{" +
                "inventoryItemType=" + inventoryItemType +
                ", index=" + index +
                '}';
    }
}
