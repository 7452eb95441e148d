package com.nexacro.uiadapter17.spring.core.data.support;

import java.beans.PropertyDescriptor;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

/**
 * Stand-in for the nexacro uiadapter's NexacroBeanWrapper, which no registry serves: a bean read and
 * written through Spring's BeanWrapper, which converts values to the property types.
 */
public class NexacroBeanWrapper {
	private final BeanWrapper beanWrapper;

	NexacroBeanWrapper(Object bean) {
		this.beanWrapper = PropertyAccessorFactory.forBeanPropertyAccess(bean);
	}

	public static NexacroBeanWrapper createBeanWrapper(Class<?> beanClass) {
		return new NexacroBeanWrapper(BeanUtils.instantiateClass(beanClass));
	}

	public Object getInstance() {
		return beanWrapper.getWrappedInstance();
	}

	boolean hasProperty(String name) {
		return beanWrapper.isWritableProperty(name);
	}

	/**
	 * A name the bean has no property for goes in as a key when the bean is a Map, else nowhere.
	 */
	@SuppressWarnings("unchecked")
	void setValue(String name, Object value) {
		if (hasProperty(name)) {
			beanWrapper.setPropertyValue(name, value);
		} else if (getInstance() instanceof Map) {
			((Map<String, Object>) getInstance()).put(name, value);
		}
	}

	/**
	 * The readable properties but "class", by name.
	 */
	Map<String, Object> getValues() {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (PropertyDescriptor property : beanWrapper.getPropertyDescriptors()) {
			if (property.getReadMethod() != null && !"class".equals(property.getName())) {
				values.put(property.getName(), beanWrapper.getPropertyValue(property.getName()));
			}
		}
		return values;
	}
}
