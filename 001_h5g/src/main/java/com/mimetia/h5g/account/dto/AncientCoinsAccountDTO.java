/*
 * Declares nothing of its own; it reuses the id, amount and updateTime fields of AmountAccountDTO.
 */
package com.mimetia.h5g.account.dto;

public class AncientCoinsAccountDTO extends AmountAccountDTO {
}
