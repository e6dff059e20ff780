/*
 * Supplies the consecutive integers minValue to maxValue inclusive, mapping positions to values by
 * offset.
 */
package com.brarivio.smarthome.widget.WheelView.weight.Adapter;

public class NumericWheelAdapter implements WheelAdapter
{
    private int minValue;
    private int maxValue;
    
    public NumericWheelAdapter(int minValue, int maxValue)
    {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
    
    @Override
    public Object getItem(int index)
    {
        // Out-of-range indexes return 0; with 1 to 12, index 0 gives 1 and index 12 gives 0.
        if (index >= 0 && index < getItemsCount())
        {
            int value = minValue + index;
            return value;
        }
        return 0;
    }
    
    @Override
    public int getItemsCount()
    {
        return maxValue - minValue + 1;
    }
    
    @Override
    public int indexOf(Object o)
    {
        try
        {
            // A null or non-Integer argument throws, which is caught as -1; the range is not
            // checked.
            return (Integer) o - minValue;
        }
        catch (Exception e)
        {
            return -1;
        }
    }
}
