/*
 * Prints a fixed SQL query string and touches no database.
 */
package com.mimetia.h5g.discard.execute.normal;

public class Test {


    public static void main(String[] args) {
        StringBuilder stringBuilder = new StringBuilder("");

        // Selects members with rank level below 5 or no rank row and last_login_time below a fixed
        // cutoff; dividing by 1000 turns milliseconds into seconds for FROM_UNIXTIME.
        stringBuilder.append(
        "SELECT \n" +
                "\tmember.member_id, level ,FROM_UNIXTIME(last_login_time/1000,'%Y%m%d')\n" +
        "FROM\n" +
        "\tmember_info AS member\n" +
        "\tLEFT JOIN member_military_rank_info AS levels ON levels.member_id = member.member_id \n" +
            "WHERE\n" +
            "\t(levels.LEVEL <5 or level is null)\n" +
            "\tAND member.last_login_time < 1677600017000");



        System.out.println(stringBuilder);
    }

}
