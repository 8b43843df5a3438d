package wa;

class r extends q_2 {}
