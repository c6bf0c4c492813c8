/*
 * Validates Request objects: support says whether an implementation applies, and valid returns a
 * boolean and also takes an Error list.
 */
package com.ixtavan.cas.ac.protocol.validator;

import com.ixtavan.cas.ac.protocol.Request;

import java.util.List;

public interface RequestValidator {

    boolean support(Request request);

    boolean valid(Request request, List<com.ixtavan.cas.ac.protocol.Error> errors);

}
