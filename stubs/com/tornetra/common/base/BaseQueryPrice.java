// Stand-in for the mediation SDK's price query type; none of these adapters offers one.
package com.tornetra.common.base;

public abstract class BaseQueryPrice {
}
