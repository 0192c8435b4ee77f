<%@ page contentType="text/html; charset=UTF-8" import="com.nornedex.NorneDexEngine" %>
<%@ taglib uri="/maxreports" prefix="max" %>
<%
	// runs the OLAP definition of the request (projectName, olapName, params) and publishes its
	// cube for the OLAP viewer tag
	NorneDexEngine engine = new NorneDexEngine();
	engine.setOLAP(request.getParameter("projectName"), request.getParameter("olapName"));
	engine.loadParamsFromRequest(request);
	engine.execOLAPEngine();
	engine.publishRequest(request);
%>
<html>
<head><title>MaxReports: OLAP viewer</title></head>
<body>
<max:norneDexShow name="norneDexViewer" exportVisible="true" swapMapVisible="false"/>
</body>
</html>
