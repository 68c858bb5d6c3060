/*
 * Inherits id, amount and updateTime unchanged from AmountAccountDTO and has no members of its
 * own.
 */
package com.mimetia.h5g.account.dto;

public class MemberHuntTre2MonetAccountDTO extends AmountAccountDTO {
}
