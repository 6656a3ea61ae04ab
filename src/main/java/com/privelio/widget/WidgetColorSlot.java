package com.privelio.widget;

public final class WidgetColorSlot{
    private int row;
    private int column;
    int slot;
    int selection;

    public WidgetColorSlot(int rowArg, int columnArg, int slotArg){
	row = rowArg;
	column = columnArg;
	slot = slotArg;
	// selection starts at -1. Row and column are fixed at construction.
	selection = -1;
    }

}
