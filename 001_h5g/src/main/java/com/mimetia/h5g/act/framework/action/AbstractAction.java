/*
 * Base for configured actions, holding the activity id and a positional reader for string
 * parameters.
 */
package com.mimetia.h5g.act.framework.action;

import java.util.List;
import java.util.function.Function;

public abstract class AbstractAction implements IAction {

  protected final int activityId;

  public AbstractAction(int activityId) {
    super();
    this.activityId = activityId;
  }

  <T> T getParamValue(
    List<String> params,
    int index,
    Function<String, T> func,
    T defaultValue) {
    // An index beyond the list yields the default: with params ["5"], index 1 gives defaultValue
    // and index 0 gives func("5").
    return params.size() > index ? func.apply(params.get(index)) : defaultValue;
  }
}
