/* Stand-in for the EMVCo 3DS SDK API (org.emvco.threeds.core), outside code: only the members this library calls. */
package org.emvco.threeds.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.emvco.threeds.core.exceptions.InvalidInputException;

public class ConfigParameters {
    private static final String DEFAULT_GROUP = "default";
    private final Map<String, Map<String, String>> groups = new HashMap<>();
    private final List<DirectoryServer> directoryServers = new ArrayList<>();

    public void addParam(String group, String paramName, String paramValue) {
        groupOf(group, paramName).put(paramName, paramValue);
    }

    public String getParamValue(String group, String paramName) {
        return present(group, paramName).get(paramName);
    }

    public String removeParam(String group, String paramName) {
        return present(group, paramName).remove(paramName);
    }

    public void addDirectoryServer(DirectoryServer directoryServer) {
        directoryServers.add(directoryServer);
    }

    public List<DirectoryServer> getDirectoryServers() {
        return directoryServers;
    }

    private Map<String, String> present(String group, String paramName) {
        Map<String, String> params = groupOf(group, paramName);
        if (!params.containsKey(paramName)) {
            throw new InvalidInputException("no parameter " + paramName + " in group " + group, null);
        }
        return params;
    }

    private Map<String, String> groupOf(String group, String paramName) {
        if (paramName == null || paramName.isEmpty()) {
            throw new InvalidInputException("paramName must not be empty", null);
        }
        String key = group == null ? DEFAULT_GROUP : group;
        Map<String, String> params = groups.get(key);
        if (params == null) {
            params = new HashMap<>();
            groups.put(key, params);
        }
        return params;
    }
}
