/*
 * Adds no members; all its stored fields come from AmountAccountDTO.
 */
package com.mimetia.h5g.account.dto;

public class HunterActiveMoney1AccountDTO extends AmountAccountDTO {
}
