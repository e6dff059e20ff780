package com.brarivio.smarthome.widget.WheelView.weight.Adapter;

import java.util.List;

/**
 * Serves the items of a list, in list order. A null list gives no items. The list is kept, not
 * copied.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T>
{
    private List<T> items;
    
    public ArrayWheelAdapter(List<T> items)
    {
        this.items = items;
    }
    
    @Override
    public T getItem(int index)
    {
        // An index out of range returns null instead of throwing.
        if (index >= 0 && index < getItemsCount())
        {
            return items.get(index);
        }
        return null;
    }
    
    @Override
    public int getItemsCount()
    {
        return items == null ? 0 : items.size();
    }
    
    @Override
    public int indexOf(T o)
    {
        return items == null ? -1 : items.indexOf(o);
    }
}
