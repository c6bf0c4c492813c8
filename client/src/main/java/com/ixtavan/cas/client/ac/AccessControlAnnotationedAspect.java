/*
 * Guards an intercepted call: before proceeding, it reads role and permission tag lists from an
 * AccessControledClass annotation on the target object's class and from an AccessControledMethod
 * annotation on the invoked method. It checks each list against the shared AccessControlImpl
 * singleton. Each non-empty list passes when at least one of its tags is held, and an empty list
 * always passes. The first failing check throws CasException, and the call never proceeds.
 */
package com.ixtavan.cas.client.ac;

import com.ixtavan.cas.client.ac.annotation.AccessControledClass;
import com.ixtavan.cas.client.ac.annotation.AccessControledMethod;
import com.ixtavan.cas.client.api.error.CasException;
import com.ixtavan.cas.client.web.Response;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccessControlAnnotationedAspect {

	private static final Logger logger = LoggerFactory.getLogger(AccessControlAnnotationedAspect.class);

	private static final AccessControl accessControl = AccessControlImpl.getInstance();

	protected boolean isControllerAspect = true;

	public void setControllerAspect(boolean isControllerAspect) {
		this.isControllerAspect = isControllerAspect;
	}

	/**
	 * Class-level checks run before method-level ones, so when both annotations are present all
	 * four lists must pass before pjp.proceed() runs the target.
	 */
	public Object doAround(ProceedingJoinPoint pjp) throws Throwable {
		try {
			// check whether target class is annotationed
			Object target = pjp.getTarget();
			if (target.getClass().isAnnotationPresent(AccessControledClass.class)) {
				AccessControledClass accessControledClass = target.getClass()
						.getAnnotation(AccessControledClass.class);
				authRole(accessControledClass.roles());
				authPermission(accessControledClass.permissions());
			}
			// check whether target method is annotationed
			MethodSignature signature = (MethodSignature) pjp.getSignature();
			Method method = signature.getMethod();
			if (method.isAnnotationPresent(AccessControledMethod.class)) {
				AccessControledMethod accessControledMethod = method.getAnnotation(AccessControledMethod.class);
				authRole(accessControledMethod.roles());
				authPermission(accessControledMethod.permissions());
			}

		} catch (CasException e) {
			throw e;
		}

		return pjp.proceed();
	}

	private void authRole(String[] expectedRoles) throws CasException {
		if (!accessControl.hasRole(expectedRoles)) {
			throw new CasException("您没有权限进行此操作！");
		}
	}

	private void authPermission(String[] expectedPermissions) throws CasException {
		if (!accessControl.hasPermission(expectedPermissions)) {
			throw new CasException("您没有权限进行此操作！");
		}
	}

	/**
	 * Builds a Response whose status is 800, with no other fields set.
	 */
	protected Object buildNoAuthResponse() {
		Response response = new Response();
		response.setStatus(800);
		return response;
	}

}
