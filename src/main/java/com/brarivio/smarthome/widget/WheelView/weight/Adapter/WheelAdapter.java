/*
 * Defines wheel data as items by position, an item count, and a reverse lookup of position.
 */
package com.brarivio.smarthome.widget.WheelView.weight.Adapter;

public interface WheelAdapter<T>
{
    T getItem(int index);
    
    int getItemsCount();
    
    int indexOf(T o);
}
