/*
 * Holds only the fields inherited from AmountAccountDTO and declares no members itself.
 */
package com.mimetia.h5g.account.dto;

public class MemberHuntTre3MonetAccountDTO extends AmountAccountDTO {
}
