/*
 * Links camera model names to a pair of drawable resource ids, a middle-size and a large logo.
 * createModels builds one instance per known model. createModel looks up a single model by exact
 * name after dropping any bracketed suffix. getMidLogoByName returns only a middle logo id,
 * matched by name prefix, with a fallback. Each of the three keeps its own copy of the
 * name-to-drawable table, so adding a model means editing each one.
 */
package com.jaltatia.tpcamera.model.db;

import cn.finalteam.toolsfinal.StringUtils;

import com.jaltatia.skylight.R;

import java.util.ArrayList;

public class ModelBeen {
	public ModelBeen(String modelName , int resMiddleLogo , int resLargeLogo){
		this.name = modelName;
		this.middleLogo = resMiddleLogo;
		this.largeLogo = resLargeLogo;
	}
	
	/**
	 * 创建所有型号
	 * 
	 * @return
	 */
	public static ArrayList<ModelBeen> createModels() {
		ArrayList<ModelBeen> models = new ArrayList<ModelBeen>();
		// Builds seven models in the fixed order NC200, NC210, NC220, NC230, NC250, NC450, NC260;
		// the last entry breaks numeric order.
		models.add(new ModelBeen("NC200", R.drawable.logo_mid_nc200,
				R.drawable.logo_large_nc200));
		models.add(new ModelBeen("NC210", R.drawable.logo_mid_nc210,
				R.drawable.logo_large_nc210));
		 models.add(new ModelBeen("NC220", R.drawable.logo_mid_nc220,
				R.drawable.logo_large_nc220)); 
		// NC230 uses the NC220 drawables here and in createModel, while getMidLogoByName returns
		// logo_mid_nc230 for it.
		models.add(new ModelBeen("NC230", R.drawable.logo_mid_nc220,
				R.drawable.logo_large_nc220));
		models.add(new ModelBeen("NC250", R.drawable.logo_mid_nc250,
				R.drawable.logo_large_nc250));
		models.add(new ModelBeen("NC450", R.drawable.logo_mid_nc450,
				R.drawable.logo_large_nc450));
		 models.add(new ModelBeen("NC260", R.drawable.logo_mid_nc260,
				R.drawable.logo_large_nc260)); 
		return models;
	}
	 
	
	/**
	 * 根据名称创建型号
	 * 
	 * @param name
	 * @return
	 */
	public static ModelBeen createModel(String name) {
		ModelBeen m = null;
		// Returns null when StringUtils.isEmpty accepts the name, and also for any name not matched below.
		if (StringUtils.isEmpty(name)) {
			return m;
		} else {
			if(name.contains("(")){
				// Keeps the text before the first "(", so "NC220(US)" becomes "NC220". A name
				// starting with "(" becomes empty and matches no branch.
				name = name.substring(0, name.indexOf("("));
			}			
			// Matching is exact and case-sensitive, so "nc200" or "NC200 " returns null.
			if (name.equals("NC200")) {
				m = new ModelBeen("NC200", R.drawable.logo_mid_nc200,
						R.drawable.logo_large_nc200);
			} else if (name.equals("NC220")) {
				m = new ModelBeen("NC220", R.drawable.logo_mid_nc220,
						R.drawable.logo_large_nc220);
			} else if (name.equals("NC230")) {
				m = new ModelBeen("NC230", R.drawable.logo_mid_nc220,
						R.drawable.logo_large_nc220);
			} else if (name.equals("NC250")) {
				m = new ModelBeen("NC250", R.drawable.logo_mid_nc250,
						R.drawable.logo_large_nc250);
			} else if (name.equals("NC450")) {
				m = new ModelBeen("NC450", R.drawable.logo_mid_nc450,
						R.drawable.logo_large_nc450);
			} else if (name.equals("NC210")) {
				m = new ModelBeen("NC210", R.drawable.logo_mid_nc210,
						R.drawable.logo_large_nc210);
			} else if (name.equals("NC260")) {
				m = new ModelBeen("NC260", R.drawable.logo_mid_nc260,
						R.drawable.logo_large_nc260);
			}

		}
		return m;
	}
	
	
	/**
	 * 根据名称返回对应logo
	 * 
	 * @param deviceModel
	 * @return
	 */
	public static int getMidLogoByName(String deviceModel) {
		// Starts with the NC200 logo, so a name that matches no prefix still gets a logo.
		// deviceModel must not be null, because startsWith is called on it directly.
		int res = R.drawable.logo_mid_nc200;
		// Prefix matching finds the NC220 logo for "NC220(US)" without trimming. None of the seven
		// prefixes begins another, so branch order does not change the result.
		if (deviceModel.startsWith("NC200")) {
			res = R.drawable.logo_mid_nc200;
		} else if (deviceModel.startsWith("NC210")) {
			res = R.drawable.logo_mid_nc210;
		} else if (deviceModel.startsWith("NC220")) {
			res = R.drawable.logo_mid_nc220;
		} else if (deviceModel.startsWith("NC230")) {
			res = R.drawable.logo_mid_nc230;
		} else if (deviceModel.startsWith("NC250")) {
			res = R.drawable.logo_mid_nc250;
		} else if (deviceModel.startsWith("NC450")) {
			res = R.drawable.logo_mid_nc450;
		} else if (deviceModel.startsWith("NC260")) {
			res = R.drawable.logo_mid_nc260;
		}
			
		return res;
	}
	
	
	
	public int getMiddleLogo() {
		return middleLogo;
	}
	public String getName() {
		return name;
	}

	public void setMiddleLogo(int resLogo) {
		this.middleLogo = resLogo;
	}
	public void setName(String name) {
		this.name = name;
	}
	private int middleLogo;
	private String name;
	
	public int getLargeLogo() {
		return largeLogo;
	}
	public void setLargeLogo(int resLargeLogo) {
		this.largeLogo = resLargeLogo;
	}
	private int largeLogo;
	
	
}
