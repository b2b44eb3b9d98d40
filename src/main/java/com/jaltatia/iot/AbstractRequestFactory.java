/*
 * Base for a module's request factory. Subclasses fill the two method-to-class maps in initialize.
 * build then turns a parameter map plus a JSON body into a typed Request. The method comes from
 * the first "method" parameter, or else from the body's "method" field. Request data is the body's
 * "data" object, or else every parameter converted into a JSON object; JsonUtils does the
 * conversion into the mapped class.
 */
package com.jaltatia.iot;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.common.Request;
import com.jaltatia.iot.common.Response;
import com.jaltatia.iot.exceptions.InvalidRequestException;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractRequestFactory implements RequestBuilder.RequestFactory {

	private String module;

	protected Map<String, Class<? extends Request>> requestClzMap = new HashMap<String, Class<? extends Request>>();
    protected Map<String, Class<? extends Response>> responseClzMap = new HashMap<String, Class<? extends Response>>();

    public AbstractRequestFactory(String module) {
	    this.module = module;
		// Runs inside the superclass constructor, before subclass field initializers. initialize
		// should fill only the inherited maps, which already exist by this point.
		initialize();
	}

    abstract public void initialize();

	public Request parseRequest(String method, JsonObject data) {
		Class<? extends Request> clz = getRequestClass(method);
		// Does no lookup check; a method with no mapped class reaches JsonUtils with a null class.
		// build checks the mapping first.
		return JsonUtils.fromJsonElement(data, clz);
	}

	@Override
	public Request build(Map<String, String[]> httpRequest, String body) {
		String method = null;

		if (httpRequest != null) {
		    if (!Utils.isBlank("method")) {
                String[] methodArray = httpRequest.get("method");
                if (methodArray != null && methodArray.length != 0) {
                    // Only the first value is used, so method=["a","b"] selects "a".
                    method = methodArray[0];
                }
            }
        }

		JsonObject jsonObject = JsonUtils.parseJsonElement(body);

		// The body's "method" field is consulted only when the parameters gave no usable method.
		if (Utils.isBlank(method) && jsonObject != null && jsonObject.has("method")){
			method = jsonObject.get("method").getAsString();
		}

		if(Utils.isBlank(method)){
			throw new InvalidRequestException("Mandatory parameter missing: method");
		}

		JsonObject requestData = null;

		if (jsonObject != null && jsonObject.has("data")) {
			// When the body has "data", the parameters are ignored for the payload.
			// getAsJsonObject fails if "data" is not a JSON object.
			requestData = jsonObject.getAsJsonObject("data");
		} else {
			// if not found in body then lets try query parameters
			JsonObject param = new JsonObject();

			// Example: {"method":["x"],"id":["1","2"]} becomes {"method":"x","id":["1","2"]}. The
			// method key is copied as well, empty arrays are skipped, and a null inside a
			// multi-value array becomes JSON null.
			for (Map.Entry<String, String[]> entry : (httpRequest != null ? httpRequest : new HashMap<String, String[]>()).entrySet()) {
				String key = entry.getKey();
				String[] values = entry.getValue();

				if (values != null && values.length == 1) {
					param.addProperty(key, values[0]);
				} else if (values.length > 1) {
					JsonArray arr = new JsonArray();
					for (String val : values) {
						arr.add(val == null ? JsonNull.INSTANCE : new JsonPrimitive(val));
					}
					param.add(key, arr);
				}
			}
			requestData = param;
		}

        Class<? extends Request> reqClz = getRequestClass(method);

        if (reqClz == null) {
        	// The error names the module so the caller can see which factory rejected the method.
        	throw new InvalidRequestException(getModule() + " does not support method: " + method);
        }

        return parseRequest(method, requestData);

	}

    @Override
    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    @Override
    public Class<? extends Request> getRequestClass(String method) {
        return requestClzMap.get(method);
    }

    @Override
    public Class<? extends Response> getResponseClass(String method) {
        return responseClzMap.get(method);
    }
}
