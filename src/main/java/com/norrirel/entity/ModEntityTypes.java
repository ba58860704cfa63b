package com.norrirel.entity;

import com.norrirel.NorriRel;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Registration happens in the static initializer; initialize() only logs, but calling it forces
 * this class to load and register LEAD_BALL.
 */
public final class ModEntityTypes {

	public static final class_1299<LeadBallEntity> LEAD_BALL = register(
			"lead_ball",
			class_1299.class_1300.method_5903(LeadBallEntity::new, class_1311.field_17715)
					.method_17687(0.18f, 0.18f)
					.method_27299(96)
					.method_27300(1)
	);

	private ModEntityTypes() {
	}

	private static <T extends class_1297> class_1299<T> register(String name, class_1299.class_1300<T> builder) {
		class_2960 id = class_2960.method_60655("norrirel", name);
		// The builder must get the same key it is registered under, so both come from one id.
		class_5321<class_1299<?>> key = class_5321.method_29179(class_7924.field_41266, id);
		return class_2378.method_39197(class_7923.field_41177, key, builder.method_5905(key));
	}

	public static void initialize() {
		NorriRel.LOGGER.info("Registering entity types for norrirel");
	}
}
