/*
 * Runtime-retained type annotation whose role and permission tag lists the aspect checks before
 * any intercepted call on an annotated class.
 */
package com.ixtavan.cas.client.ac.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限检查注解：对类加注解表示该类下的所有请求都需要权限验证，
 * 对方法加注解表示该请求相应的方法需要验证权限
 * <p>
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface AccessControledClass {
	/**
	 * 一个账号必须要拥有注解中的"任意一个"角色， 才能通过权限检查
	 * <p>
	 * 可设置多个角色
	 */

	String[] roles() default {};

	String[] permissions() default {};
}
