/*
 * Holds an integer id and a list of picture strings that starts empty.
 */
package com.mimetia.h5g.returner.vo;

import java.util.ArrayList;
import java.util.List;

public class ReturnerVo {
	int id;
	List<String> pics = new ArrayList<>();
}
