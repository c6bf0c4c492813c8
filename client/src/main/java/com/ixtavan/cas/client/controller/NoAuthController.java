/*
 * Serves /noAuth, a fixed HTML page that tells the user they lack permission and links to the
 * configured application logout address.
 */
package com.ixtavan.cas.client.controller;

import com.ixtavan.cas.client.util.EnvProperties;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class NoAuthController {
    
    /**
     * Built once when the class loads, so cas.app.logout is read a single time and later changes
     * to it are not reflected.
     */
    private static final String NO_AUTH = new StringBuilder("<pre>< 呵呵呵，你没有权限哦～ ><br/>--------------------------<br/>  \\   ^__^                <br/>   \\  (oo)\\_______        <br/>      (__)\\       )\\/\\    <br/>          ||----w |       <br/>          ||     ||       <br/>By PM<br/><br/><br/><a href=\"")
            .append(EnvProperties.get("cas.app.logout"))
            .append("\">退出</a>")
            .append("</pre>")
            .toString();
    
    @RequestMapping("/noAuth")
    @ResponseBody
    public void noAuth(HttpServletRequest request,HttpServletResponse response){
        //直接通过response输出无权限提示页面
        response.setContentType("text/html;charset=utf-8");
        try {
            // Writes the page as UTF-8 bytes straight to the output stream, matching the declared
            // charset; an IOException is ignored.
            response.getOutputStream().write(NO_AUTH.getBytes("UTF-8"));
        } catch (IOException e) {
         
        }
    }

}
