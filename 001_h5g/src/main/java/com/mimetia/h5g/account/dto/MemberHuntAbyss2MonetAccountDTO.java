/*
 * Empty subclass: every stored field is inherited from AmountAccountDTO.
 */
package com.mimetia.h5g.account.dto;

public class MemberHuntAbyss2MonetAccountDTO extends AmountAccountDTO {
}
