/*
 * Holds a dated event (id, label, target year, 1-based month and day) and reports its distance in
 * days as D-style text. daysFromToday and formatDDay both drop the time of day by clearing a
 * Calendar and setting only year, month and day. They then divide the millisecond gap by one day
 * and round. toString puts the label in front of the distance from today.
 */
package com.privelio.main;

import java.util.Calendar;

public final class DDayCalculator {
   /**
    * Every target field starts at -1 and the label starts empty until the setters run.
    */
   private int eventId = -1;
   private int targetYear = -1;
   private int targetMonth = -1;
   private int targetDay = -1;
   private String label = "";

   /**
    * Returns today minus the target in whole days: positive once the target has passed, negative
    * before it.
    */
   public final int daysFromToday() {
      Calendar calendar = Calendar.getInstance();
      int year = calendar.get(1);
      // Field 2 of Calendar is the 0-based month, so today's month needs no adjustment, unlike the
      // stored target.
      int month = calendar.get(2);
      int day = calendar.get(5);
      calendar.clear();
      calendar.set(year, month, day);
      long todayMillis = calendar.getTimeInMillis();
      calendar.clear();
      // The target month is stored 1-based, hence the minus one.
      calendar.set(this.targetYear, this.targetMonth - 1, this.targetDay);
      // Rounding rather than truncation absorbs a 23- or 25-hour day across a daylight-saving
      // change. For example, 82800000 / 86400000 is about 0.958, which rounds to 1.
      return (int)Math.round((todayMillis - calendar.getTimeInMillis()) / 86400000.0);
   }

   /**
    * Same arithmetic as daysFromToday, but measured from a given date whose month is 1-based.
    */
   public final String formatDDay(int year, int month, int day) {
      Calendar calendar = Calendar.getInstance();
      calendar.clear();
      calendar.set(year, month - 1, day);
      long dateMillis = calendar.getTimeInMillis();
      calendar.clear();
      calendar.set(this.targetYear, this.targetMonth - 1, this.targetDay);
      int days = (int)Math.round((dateMillis - calendar.getTimeInMillis()) / 86400000.0);
      // A difference of zero prints as D-0. A date 2 days before the target gives D-2, and 3 days
      // after it gives D+3.
      return new StringBuilder(String.valueOf("D")).append(days <= 0 ? "-" : "+").append(Math.abs(days)).toString();
   }

   public final void setEventId(int eventId) {
      this.eventId = eventId;
   }

   public final void setLabel(String label) {
      this.label = label;
   }

   public final int getEventId() {
      return this.eventId;
   }

   public final void setTargetYear(int targetYear) {
      this.targetYear = targetYear;
   }

   public final int getTargetYear() {
      return this.targetYear;
   }

   public final void setTargetMonth(int targetMonth) {
      this.targetMonth = targetMonth;
   }

   public final int getTargetMonth() {
      return this.targetMonth;
   }

   public final void setTargetDay(int targetDay) {
      this.targetDay = targetDay;
   }

   public final int getTargetDay() {
      return this.targetDay;
   }

   public final String getLabel() {
      return this.label;
   }

   @Override
   public final String toString() {
      // Label, a space, then D with sign and count. A target three days ahead with label Exam
      // gives days -3 and Exam D-3.
      String prefix = new StringBuilder(String.valueOf(this.label)).append(" D").toString();
      int days = this.daysFromToday();
      return new StringBuilder(String.valueOf(prefix)).append(days <= 0 ? "-" : "+").append(Math.abs(days)).toString();
   }
}
