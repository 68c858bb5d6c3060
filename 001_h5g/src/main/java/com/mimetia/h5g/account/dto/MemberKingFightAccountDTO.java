/*
 * Declares no members; its fields all come from AmountAccountDTO.
 */
package com.mimetia.h5g.account.dto;

public class MemberKingFightAccountDTO extends AmountAccountDTO {
}
