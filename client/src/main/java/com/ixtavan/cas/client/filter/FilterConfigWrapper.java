/*
 * Wraps a FilterConfig so that selected init parameters come from EnvProperties first.
 * getInitParameter maps a known parameter name to a property key and returns a non-blank property
 * value, or else the wrapped config's own value. Filter name, servlet context and parameter names
 * pass straight through.
 */
package com.ixtavan.cas.client.filter;

import com.ixtavan.cas.client.util.EnvProperties;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FilterConfigWrapper implements FilterConfig {

    private static final Logger logger = LoggerFactory.getLogger(FilterConfigWrapper.class);

    private FilterConfig filterConfig;

    /**
     * An anonymous HashMap subclass fills the map in its instance initializer, and
     * serialVersionUID is there because HashMap is Serializable. Names absent from the map skip
     * EnvProperties entirely.
     */
    private static final Map<String, String> PROPERTIES_NAME_MAPPING = new HashMap<String, String>() {
		private static final long serialVersionUID = -359793774138124263L;

			{
            put("serverName", "cas.app");
            put("casServerLoginUrl", "cas.server.login");
            put("renew", "cas.server.login.renew");
            put("casServerUrlPrefix", "cas.server.urlPrefix");
            put("noAuthRedirectPage", "cas.app.noAuth");
            put("logOutPage", "cas.app.logout");
            put("ajaxRequestUnReDirect", "cas.app.ajaxRequestUnReDirect");
            put("configCurrentRoleAtUI", "cas.app.configCurrentRoleAtUI");
        }
    };

    public FilterConfigWrapper(FilterConfig filterConfig) {
        this.filterConfig = filterConfig;
    }

    public String getFilterName() {
        return filterConfig.getFilterName();
    }

    public ServletContext getServletContext() {
        return filterConfig.getServletContext();
    }

    public String getInitParameter(String name) {
        String propertyName = PROPERTIES_NAME_MAPPING.get(name);
        if (StringUtils.isNotBlank(propertyName)) {
            String value = EnvProperties.get(propertyName);
            // A blank property counts as absent: the warning is logged on each such lookup, and
            // then the wrapped config is asked.
            if (StringUtils.isNotBlank(value)) {
                logger.info("Load init parameter:{} value:{} from EnvProperties", propertyName, value);
                return value;
            } else {
                logger.warn("Try load init parameter:{} from EnvProperties failed ...", propertyName);
            }
        }

        return filterConfig.getInitParameter(name);
    }

    /**
     * Names come only from the wrapped config, so a parameter supplied only through EnvProperties
     * is not listed.
     */
    public Enumeration<String> getInitParameterNames() {
        return filterConfig.getInitParameterNames();
    }
}
