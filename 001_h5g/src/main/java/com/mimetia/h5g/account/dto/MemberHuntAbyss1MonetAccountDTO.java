/*
 * Declares no members; id, amount and updateTime come from AmountAccountDTO.
 */
package com.mimetia.h5g.account.dto;

public class MemberHuntAbyss1MonetAccountDTO extends AmountAccountDTO {
}
