/*
 * Adds nothing beyond AmountAccountDTO; it only gives this currency its own type.
 */
package com.mimetia.h5g.account.dto;

public class MemberHuntTre1MonetAccountDTO extends AmountAccountDTO {
}
