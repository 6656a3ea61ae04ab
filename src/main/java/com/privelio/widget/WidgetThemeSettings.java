package com.privelio.widget;

public final class WidgetThemeSettings{
    private int widgetId;
    String title = "(제목 없음)";
    private String subtitle = "";
    private String footer = "";
    boolean visible;
    
    int dateColor;
    int dayColor;
    int dateBackColor;

    int titleColor;
    int titleBackColor;

    int holidayColor;
    int scheduleColor;


    /**
     * Argument order differs from field order: titleBackColorArg comes after scheduleColorArg. The
     * constructor always overwrites the title default, so a null titleArg leaves title null.
     */
    public WidgetThemeSettings(int widgetIdArg, int titleColorArg, int dayColorArg, int dateColorArg, int dateBackColorArg, int holidayColorArg, int scheduleColorArg, int titleBackColorArg, boolean visibleArg, String titleArg, String subTitleArg, String footerArg){
	widgetId = widgetIdArg;

	titleColor = titleColorArg;
	dayColor = dayColorArg;
	dateColor = dateColorArg;
	dateBackColor = dateBackColorArg;
	holidayColor = holidayColorArg;
	scheduleColor = scheduleColorArg;
	titleBackColor = titleBackColorArg;

	title = titleArg;
	subtitle = subTitleArg;
	footer = footerArg;

	visible = visibleArg;
    }
}
