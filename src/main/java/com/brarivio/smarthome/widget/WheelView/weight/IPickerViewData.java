package com.brarivio.smarthome.widget.WheelView.weight;

/**
 * Gives each picker item its display text.
 */
public interface IPickerViewData
{
    /**
     * PickerView will get text in this function
     *
     * @return return the string to be show in PickerView
     */
    String getPickerViewText();
}
