/*
 * Prints today's date and the date two days later, both formatted as yyyyMMdd, when run from main.
 */
package com.mimetia.h5g.mc.aggr;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class DayUtils {
	
	public static void test() {
		
	}

	public static void main(String[] args) {
		LocalDate now = LocalDate.now();
		LocalDate expire = now.plusDays(2);

		System.out.println(now.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
		System.out.println(expire.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
		
	}
}
