package org.valnerio.common.cli;

import org.valnerio.common.util.StringUtils;

public class Argument
{
	
	private final String name_;
	private final String value_;
	
	public Argument (String name, String value)
	{
		name_ = name;
		value_ = value;
	}
	
	/**
	 * An argument counts as an option only when its name is not empty.
	 */
	public boolean isOption ()
	{
		if (!StringUtils.isEmpty (name_))
			return true;
		return false;
	}
	
	public String getName ()
	{
		return name_;
	}
	
	public String getValue ()
	{
		return value_;
	}
}
